#!/usr/bin/env bash
# Lays src/main/java into <build>/src-included, less the files named in the exclusion list (files that do not compile yet).
set -euo pipefail
root=$1 out=$2 list=$3
rm -rf "$out"; mkdir -p "$out"
cd "$root/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort > "$out.all"
sed -n 's|^src/main/java/||p' "$list" | sort > "$out.excluded"
comm -23 "$out.all" "$out.excluded" | while read -r f; do
  mkdir -p "$out/$(dirname "$f")"; ln "$f" "$out/$f" 2>/dev/null || cp "$f" "$out/$f"
done
