#!/usr/bin/env bash
# Links the app's res with the AARs' res by Debian's aapt2: R for the manifest package and every package the code
# imports R from (--extra-packages), and the resource apk that Robolectric loads.
set -euo pipefail
root=$1 build=$2 aars=$3
fw=/usr/share/android-framework-res/framework-res.apk
flat=$build/aapt2-flat; mkdir -p "$flat"
own=$(grep -rhoE '^import [a-zA-Z0-9_.]+\.R$' "$root/src" "$root/stubs" 2>/dev/null | sed 's/^import //; s/\.R$//' | sort -u | grep -vx com.ixrirex.pda || true)
own="$own com.ph.arch.lib.base app.arch.base.common.ui com.ph.arch.lib.common.business com.gartedor.lib.webview com.gartedor.lib.tracker.point"
libs=() pkgs=""
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && [ -s "$dir/R.txt" ] || continue
  zip=$flat/$(basename "$dir").zip
  [ -f "$zip" ] || aapt2 compile --dir "$dir/res" -o "$zip"
  libs+=(-R "$zip")
  pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
rm -f "$flat/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$flat/app.zip"
rm -rf "$build/generated-sources/r"; mkdir -p "$build/generated-sources/r"
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt2 link -o "$build/resources.ap_" -I "$fw" --manifest "$root/src/main/AndroidManifest.xml" "${assets[@]}" \
  --java "$build/generated-sources/r" --auto-add-overlay "${libs[@]}" -R "$flat/app.zip" \
  --extra-packages "$(echo $own $pkgs | tr ' ' '\n' | sort -u | paste -sd:)"
