/*
 * Stand-in server paths of the shared business library (com.ph.commonlib): units and assistant/charge units,
 * material types, characters and material encoding (encode, reverse, insert), recommended storage locations,
 * customer and supplier types and their quick add, and the stock filter searches (material, barcode, location,
 * work order, flow card, picking order, picking return). Data: commonlib.json, merged into the server's data.
 */
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubs.server.StubServer;
import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class CommonLibHandlers {

    /**
     * The server whose db tables every handler below reads and changes in place.
     */
    private final StubServer s;
    /**
     * Feeds newId for every prefix (MU, M, KH, GYS), so the first id made is "KH101" or "M101". It
     * is separate from the server's account counter.
     */
    private final AtomicInteger seq = new AtomicInteger(100);

    private CommonLibHandlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        // Tables are merged whole by top-level key, and only when the server's data lacks that
        // key. If seed.json already has "materials", none of commonlib.json's materials are used.
        JsonObject seed = StubServer.load("commonlib.json");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!s.db.has(e.getKey())) s.db.add(e.getKey(), e.getValue());
        }
        CommonLibHandlers h = new CommonLibHandlers(s);
        String share = "/api/share/primary/share/";
        String scm = "/api/scm/primary/material/";
        s.on(share + "unit/origin", h::units);
        s.on(share + "material/autoCreatDeleteAssistantUnit", h::assistantUnit);
        // The assistant-unit and charge-unit paths share materialUnits and differ only in its
        // charge flag.
        s.on(share + "material/queryAssistantUnit", c -> StubServer.listResp(h.materialUnits(c, false)));
        s.on(share + "material/originChargeUnit", c -> StubServer.listResp(h.materialUnits(c, true)));
        s.on("/api/share/bill/share/stockAccount/queryStockLocationByMaterial", c -> StubServer.listResp(h.stockLocations(c)));
        s.on("/api/scm/sale/saleShip/queryStorageLocByMaterialId", h::defaultLocations);
        s.on(share + "customerType/fuzzyCustomerType", c -> h.fuzzy(c, "customerTypes", "customerTypeCode", "customerTypeName"));
        s.on(share + "customer/insertComCustomer", c -> h.quickAdd(c, "customers", "customer", "customerTypes", "KH"));
        s.on("/api/scm/primary/supplierType/fuzzySupplierType", c -> h.fuzzy(c, "supplierTypes", "supplierTypeCode", "supplierTypeName"));
        s.on(share + "supplierFile/autoSave", c -> h.quickAdd(c, "suppliers", "supplier", "supplierTypes", "GYS"));
        s.on(scm + "getEncodedRuleCharacterList", c -> h.typeCharacters(c, false));
        s.on(scm + "getEncodedRuleCharacterListWithPic", c -> h.typeCharacters(c, true));
        // Answers with the bare code string. materialTypeId may come from the body or the query,
        // as c.str falls back to the query.
        s.on(scm + "encodedMaterial", c -> h.encode(c.str("materialTypeId"), c.body().getAsJsonArray("bindedCharacterList")));
        s.on(scm + "getAvailableCharacterList", c -> h.availableCharacters(c, false));
        s.on(scm + "getAvailableCharacterListWithPic", c -> h.availableCharacters(c, true));
        s.on(scm + "encodedMaterialAndGetMaterial", h::encodeAndGet);
        s.on(share + "material/insertMaterialByPdaSaleStock", h::insertMaterial);
        s.on(share + "materialtype/getFuzzyMaterialType", c -> h.fuzzy(c, "materialTypes", "materialTypeCode", "materialTypeName"));
        // An unknown or missing id fails with 40400 and this message.
        s.on(share + "materialtype/getMaterialType", c -> h.row("materialTypes", c.str("id"), "物料类别不存在"));
        s.on(scm + "materialEncodedReverse", h::reverse);
        s.on(scm + "fuzzyMaterial", c -> h.fuzzy(c, "materials", "materialCode", "materialName"));
        // Only one field is given, so fuzzyCode and fuzzyName both match against the barcode:
        // fuzzyCode exactly, fuzzyName as a substring.
        s.on("/api/scm/stock/stockAccount/fuzzyStockAccountBarcode", c -> h.fuzzy(c, "stockAccounts", "barcode"));
        s.on("/api/scm/primary/storageLocation/fuzzyStorageLocation", h::fuzzyLocation);
        s.on("/api/scm/pda/saleShip/scanGetAccount", h::scanLocation);
        // Flow cards take no state filter.
        s.on("/api/mes/pp/flowCard/originFlowCardForPickingOutOrder", c -> h.orders(c, "flowCards", "cardNo", null, null));
        // When the call sends no currentState, value is null and orders applies no state filter.
        s.on("/api/mes/pp/pickingReturn/getPickingReturnPage", c -> h.orders(c, "pickingReturns", "billNo", "currentState", c.str("currentState")));
        s.on("/api/mes/pp/workOrder/workOrderOrigin", c -> h.orders(c, "workOrders", "billNo", "currentState", c.str("currentState")));
        s.on("/api/mes/pp/pickingOrder/fuzzyPickingOrder", c -> h.orders(c, "pickingOrders", "billNo", "isReturned", c.str("isReturned")));
    }

    // ---- helpers ----

    private static String str(JsonObject o, String f) {
        JsonElement e = o.get(f);
        // Gives null both for a missing field and for a JSON null. Any other value is read as its
        // string form, so a numeric 3 gives "3".
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Caps the number of rows only, with no offset, so every call answers its first page. A
     * missing pageSize means no cap. A non-numeric one throws, which serve turns into a 500 reply.
     */
    private static int pageSize(Call c) {
        String p = c.str("pageSize");
        return p == null ? Integer.MAX_VALUE : Integer.parseInt(p);
    }

    private static boolean contains(JsonObject row, String text, String... fields) {
        // An absent or empty search text matches every row. Otherwise the match is a
        // case-sensitive substring test on any listed field, so "螺" matches the name "螺丝".
        if (text == null || text.isEmpty()) return true;
        for (String f : fields) {
            String v = str(row, f);
            if (v != null && v.contains(text)) return true;
        }
        return false;
    }

    private JsonObject row(String table, String id, String missing) {
        // A null id also ends here, since find matches nothing for a null value.
        JsonObject r = s.find(table, "id", id);
        if (r == null) throw new ApiError("40400", missing);
        return r;
    }

    private String newId(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    /** Rows of table whose fields contain fuzzyName, one page. */
    private JsonObject fuzzy(Call c, String table, String... fields) {
        return fuzzy(c, r -> true, table, fields);
    }

    /** Rows of table that keep accepts and whose first field is fuzzyCode or whose fields contain fuzzyName, one page. */
    private JsonObject fuzzy(Call c, Predicate<JsonObject> keep, String table, String... fields) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table(table)) {
            // A fuzzyCode wins over fuzzyName and must equal fields[0] exactly. With fuzzyCode
            // "M001" and fields (materialCode, materialName), only materialCode "M001" matches.
            // The page cap stops adding rows, but the loop still walks the whole table.
            if (list.size() < pageSize(c) && keep.test(e.getAsJsonObject()) && (c.str("fuzzyCode") != null ? c.str("fuzzyCode").equals(str(e.getAsJsonObject(), fields[0])) : contains(e.getAsJsonObject(), c.str("fuzzyName"), fields))) list.add(e);
        }
        return StubServer.listResp(list);
    }

    /** Locations by code or name; a barcode sent with them keeps only the locations where it has stock (qty > 0), all when it has none. */
    private Object fuzzyLocation(Call c) {
        String barcode = c.str("barcode");
        // Collects the ids of locations where the barcode has a positive quantity. For B1 with qty
        // 5 at L1 and 0 at L2, held is [L1].
        List<String> held = new ArrayList<>();
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (barcode != null && barcode.equals(str(a, "barcode")) && StockHandlers.num(str(a, "qty")).signum() > 0) held.add(str(a, "storageLocationId"));
        }
        // An empty held list, for an unknown barcode or one whose stock is all zero, turns the
        // filter off, so every location matching the text is returned.
        return fuzzy(c, r -> barcode == null || barcode.isEmpty() || held.isEmpty() || held.contains(str(r, "id")), "storageLocations", "storageLocationCode", "storageLocationName");
    }

    // ---- units ----

    private static JsonObject unitInfo(JsonObject unit) {
        // Works on a copy so the unit row in db stays unchanged. unitId mirrors id, and
        // useStockUnit starts at 0; materialUnits sets it to 1 for the stock unit.
        JsonObject o = unit.deepCopy();
        o.add("unitId", unit.get("id"));
        o.addProperty("useStockUnit", 0);
        return o;
    }

    private Object units(Call c) {
        // Only the exact value "1" restricts the list to base units. Any other value, or none,
        // lists all units.
        boolean baseOnly = "1".equals(c.str("baseUnitFlag"));
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("units")) {
            JsonObject u = e.getAsJsonObject();
            if (baseOnly && u.get("baseUnitFlag").getAsInt() != 1) continue;
            if (list.size() < pageSize(c) && contains(u, c.str("fuzzyName"), "unitCode", "unitName")) list.add(unitInfo(u));
        }
        return StubServer.listResp(list);
    }

    /** The material's assistant units (type 3), or its charge units: the stock unit itself plus type 5. */
    private JsonArray materialUnits(Call c, boolean charge) {
        JsonObject m = row("materials", c.str("materialId"), "物料不存在");
        JsonArray list = new JsonArray();
        if (charge) {
            // For charge units, the material's own stock unit comes first with rate 1 and
            // useStockUnit 1. It is still filtered by fuzzyName, but it is added before the page
            // cap is checked.
            JsonObject base = unitInfo(row("units", str(m, "unitId"), "单位不存在"));
            base.addProperty("useStockUnit", 1);
            base.addProperty("conversionRate", "1");
            if (contains(base, c.str("fuzzyName"), "unitCode", "unitName")) list.add(base);
        }
        // Types are compared as strings. The charge path always takes type 5. The assistant path
        // takes materialUnitType when it is sent, else 3.
        String type = charge ? "5" : String.valueOf(c.str("materialUnitType") == null ? "3" : c.str("materialUnitType"));
        for (JsonElement e : m.getAsJsonArray("materialAssistantUnitList")) {
            JsonObject u = e.getAsJsonObject();
            if (type.equals(str(u, "materialUnitType")) && list.size() < pageSize(c)
                    && contains(u, c.str("fuzzyName"), "unitCode", "unitName")) list.add(u);
        }
        return list;
    }

    /**
     * Replaces the material's assistant unit (type 3) with the given unit and rate, which becomes its default;
     * no unitId removes it. A refused unit or rate leaves the old one.
     */
    private Object assistantUnit(Call c) {
        JsonObject m = row("materials", c.str("materialId"), "物料不存在");
        JsonObject unit = c.str("unitId") == null ? null : row("units", c.str("unitId"), "单位不存在");
        // The rate is checked before anything is removed, so a refused call leaves the old type-3
        // unit in place. For example, rate "0" gives 40001.
        if (unit != null && StockHandlers.num(c.str("conversionRate")).signum() <= 0) {
            throw new ApiError("40001", "换算率须大于0");
        }
        JsonArray kept = new JsonArray();
        // Drops every type-3 row, possibly several, and keeps all others, such as type-5 charge
        // units. The material then gets the filtered array.
        for (JsonElement e : m.getAsJsonArray("materialAssistantUnitList")) {
            if (!"3".equals(str(e.getAsJsonObject(), "materialUnitType"))) kept.add(e);
        }
        m.add("materialAssistantUnitList", kept);
        // Without a unitId, the old units are removed and the reply's data is null.
        if (unit == null) return null;
        JsonObject u = new JsonObject();
        u.addProperty("id", newId("MU"));
        u.add("unitId", unit.get("id"));
        u.add("unitCode", unit.get("unitCode"));
        u.add("unitName", unit.get("unitName"));
        // conversionMode defaults to 1. The rate is stored as the string that was sent.
        u.addProperty("conversionMode", c.str("conversionMode") == null ? 1 : Integer.parseInt(c.str("conversionMode")));
        u.addProperty("conversionRate", c.str("conversionRate"));
        u.addProperty("materialUnitType", 3);
        u.addProperty("tacitlyApprove", 1);
        kept.add(u);
        return u;
    }

    // ---- storage locations ----

    private JsonObject locationOf(JsonObject m, JsonObject loc) {
        JsonObject o = new JsonObject();
        o.add("materialId", m.get("id"));
        o.add("storageLocationId", loc.get("id"));
        for (String f : new String[]{"storageLocationCode", "storageLocationName", "warehouseId", "warehouseCode", "warehouseName"}) {
            o.add(f, loc.get(f));
        }
        // True only when this location is the one named by the material's
        // defaultStorageLocationId.
        o.addProperty("defaultMaterialLocation", loc.get("id").getAsString().equals(str(m, "defaultStorageLocationId")));
        return o;
    }

    /** Locations holding stock of the materials, the material's default location first. */
    private JsonArray stockLocations(Call c) {
        JsonArray list = new JsonArray();
        JsonArray ids = c.body().getAsJsonArray("materialIds");
        // A missing materialIds array gives an empty list. An unknown material id fails the whole
        // call with 40400.
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject m = row("materials", id.getAsString(), "物料不存在");
            // seen is reset for each material, so a location holding two of the listed materials
            // appears once per material. Any stock account counts, including those with a quantity
            // of zero.
            List<String> seen = new ArrayList<>();
            for (JsonElement e : s.table("stockAccounts")) {
                JsonObject a = e.getAsJsonObject();
                String locId = str(a, "storageLocationId");
                if (!m.get("id").getAsString().equals(str(a, "materialId")) || seen.contains(locId)) continue;
                seen.add(locId);
                list.add(locationOf(m, row("storageLocations", locId, "库位不存在")));
            }
        }
        JsonArray sorted = new JsonArray();
        // Two passes make a stable split: default locations first, each group in its original
        // order. [L2, L1(default)] becomes [L1, L2]. Across several materials, all their defaults
        // precede all non-defaults.
        for (JsonElement e : list) if (e.getAsJsonObject().get("defaultMaterialLocation").getAsBoolean()) sorted.add(e);
        for (JsonElement e : list) if (!e.getAsJsonObject().get("defaultMaterialLocation").getAsBoolean()) sorted.add(e);
        JsonArray page = new JsonArray();
        // The page is cut after sorting, so a default location is only dropped when pageSize is
        // smaller than the number of defaults.
        for (JsonElement e : sorted) if (page.size() < pageSize(c)) page.add(e);
        return page;
    }

    /** The default storage location of each material in "list". */
    private Object defaultLocations(Call c) {
        JsonArray list = new JsonArray();
        JsonArray ids = c.body().getAsJsonArray("list");
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject m = row("materials", id.getAsString(), "物料不存在");
            String locId = str(m, "defaultStorageLocationId");
            // A material with no default location is skipped silently, so the reply may be shorter
            // than the request.
            if (locId != null) list.add(locationOf(m, row("storageLocations", locId, "库位不存在")));
        }
        return list;
    }

    private Object scanLocation(Call c) {
        // Exact match on the code. A missing code also ends in the error, whose text then contains
        // "null".
        JsonObject loc = s.find("storageLocations", "storageLocationCode", c.str("storageLocationCode"));
        if (loc == null) throw new ApiError("40400", "库位" + c.str("storageLocationCode") + "不存在");
        return loc;
    }

    // ---- customers and suppliers ----

    /** Adds a customer or supplier of an existing type; the name must be new. */
    private Object quickAdd(Call c, String table, String kind, String typeTable, String codePrefix) {
        String name = c.str(kind + "Name");
        // Checks run in order: blank name (40001), unknown type (40001), then a name already
        // present (40002, exact match only).
        if (name == null || name.isBlank()) throw new ApiError("40001", "名称不能为空");
        String typeId = c.str(kind + "TypeId");
        JsonObject type = s.find(typeTable, "id", typeId);
        if (type == null) throw new ApiError("40001", "类别不存在");
        if (s.find(table, kind + "Name", name) != null) throw new ApiError("40002", name + "已存在");
        JsonObject o = new JsonObject();
        o.addProperty("id", newId(codePrefix));
        // The code comes from the table size, not from seq. With 12 customers it is "KH0013",
        // while the id is something like "KH101".
        o.addProperty(kind + "Code", String.format("%s%04d", codePrefix, s.table(table).size() + 1));
        o.addProperty(kind + "Name", name);
        o.addProperty(kind + "TypeId", typeId);
        // The type's code and name are copied into the new row, so later edits to the type do not
        // reach it.
        o.add(kind + "TypeCode", type.get(kind + "TypeCode"));
        o.add(kind + "TypeName", type.get(kind + "TypeName"));
        s.table(table).add(o);
        return o;
    }

    // ---- characters and encoding ----

    private JsonArray rule(JsonObject type) {
        String r = str(type, "materialEncodedRule");
        // The rule is a JSON array stored as a string in the type. An absent or empty string means
        // no rule items; text that is not valid JSON throws and yields a 500 reply.
        return r == null || r.isEmpty() ? new JsonArray() : JsonParser.parseString(r).getAsJsonArray();
    }

    /** The character ids the type's encoding rule uses. */
    private List<String> ruleCharacterIds(JsonObject type) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : rule(type)) {
            JsonObject item = e.getAsJsonObject();
            // Only itemType 0 items name a character. Type 4, the flow number, and any other types
            // are skipped here.
            if (item.get("itemType").getAsInt() == 0) ids.add(str(item, "characterId"));
        }
        return ids;
    }

    private List<JsonObject> characters(JsonObject type, boolean withPic) {
        List<JsonObject> list = new ArrayList<>();
        // Keeps the order of the type's characterIds. Type-3 characters are left out unless
        // withPic is set, as the WithPic paths do. The copies keep the fields availableCharacters
        // adds out of db.
        for (JsonElement id : type.getAsJsonArray("characterIds")) {
            JsonObject ch = row("characters", id.getAsString(), "特征不存在");
            if (withPic || ch.get("type").getAsInt() != 3) list.add(ch.deepCopy());
        }
        return list;
    }

    private Object typeCharacters(Call c, boolean withPic) {
        JsonArray list = new JsonArray();
        characters(row("materialTypes", c.str("id"), "物料类别不存在"), withPic).forEach(list::add);
        return list;
    }

    /** The material type's characters with the material's values as defaults; rule characters are required. */
    private Object availableCharacters(Call c, boolean withPic) {
        JsonArray list = new JsonArray();
        // No material id gives an empty list rather than an error.
        if (c.str("id") == null) return list;
        JsonObject m = row("materials", c.str("id"), "物料不存在");
        JsonObject type = row("materialTypes", str(m, "materialTypeId"), "物料类别不存在");
        Map<String, String> values = boundValues(m.getAsJsonArray("bindedCharacterList"));
        List<String> ruleIds = ruleCharacterIds(type);
        for (JsonObject ch : characters(type, withPic)) {
            String id = str(ch, "id");
            // A character the material has no value for gets a JSON null default, since
            // addProperty stores a null string as JSON null.
            ch.addProperty("defaultValue", values.get(id));
            ch.addProperty("ableEdited", true);
            ch.addProperty("required", ruleIds.contains(id));
            // required and encodeCharacter are both true exactly for the characters the type's
            // rule uses.
            ch.addProperty("encodeCharacter", ruleIds.contains(id));
            list.add(ch);
        }
        return list;
    }

    private static Map<String, String> boundValues(JsonArray bound) {
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement e : bound == null ? new JsonArray() : bound) {
            JsonObject b = e.getAsJsonObject();
            // If an id appears twice, its later value wins. Insertion order is kept.
            values.put(str(b, "id"), str(b, "value"));
        }
        return values;
    }

    /**
     * The code of a material of the type with these characters: the type code, then per rule item the
     * character's option code (or its value), then a 3-digit flow number counting materials with that prefix.
     * A rule character without a value fails with its name in braces, e.g. "特征{颜色}不能为空".
     */
    private String encode(String typeId, JsonArray bound) {
        JsonObject type = row("materialTypes", typeId, "物料类别不存在");
        Map<String, String> values = boundValues(bound);
        // Example: type code "LB", with rule [color character whose option 红 has code R, flow
        // item] and color=红. This builds "LB-R". Materials LB-R-001 and LB-R-002 exist, so n=2 and
        // the code is "LB-R-003".
        StringBuilder code = new StringBuilder(str(type, "materialTypeCode"));
        for (JsonElement e : rule(type)) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("itemType").getAsInt() == 0) {
                JsonObject ch = row("characters", str(item, "characterId"), "特征不存在");
                String v = values.get(str(ch, "id"));
                if (v == null || v.isEmpty()) throw new ApiError("40003", "特征{" + str(ch, "name") + "}不能为空");
                code.append('-').append(optionCode(ch, v));
            } else if (item.get("itemType").getAsInt() == 4) {
                // The flow number counts the materials whose code begins with everything built so
                // far plus "-". It is a count, not the highest number in use.
                String prefix = code + "-";
                int n = 0;
                for (JsonElement m : s.table("materials")) {
                    String mc = str(m.getAsJsonObject(), "materialCode");
                    if (mc != null && mc.startsWith(prefix)) n++;
                }
                code.append('-').append(String.format("%03d", n + 1));
            }
        }
        return code.toString();
    }

    private static String optionCode(JsonObject ch, String value) {
        JsonArray options = ch.getAsJsonArray("optionCharacterList");
        if (options != null) {
            for (JsonElement o : options) {
                if (value.equals(str(o.getAsJsonObject(), "value"))) return str(o.getAsJsonObject(), "code");
            }
            // A character with an option list accepts only one of its option values. A character
            // without a list puts its value into the code verbatim.
            throw new ApiError("40003", "特征{" + str(ch, "name") + "}没有选项" + value);
        }
        return value;
    }

    /** The characters a code of the type stands for: [{id, value}] per rule character. */
    private Object reverse(Call c) {
        JsonObject type = row("materialTypes", c.str("materialTypeId"), "物料类别不存在");
        // String.valueOf turns a missing code into "null", so the call fails the format check
        // below rather than with a null error.
        String code = String.valueOf(c.str("materialCode"));
        String[] parts = code.split("-");
        JsonArray rule = rule(type);
        // Every rule item, including the flow number, takes one dash-separated part after the type
        // code. With two rule items, "LB-R-003" has the needed 3 parts.
        if (!str(type, "materialTypeCode").equals(parts[0]) || parts.length != rule.size() + 1) {
            throw new ApiError("40004", "编码" + code + "不符合编码规则");
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < rule.size(); i++) {
            JsonObject item = rule.get(i).getAsJsonObject();
            if (item.get("itemType").getAsInt() != 0) continue;
            JsonObject ch = row("characters", str(item, "characterId"), "特征不存在");
            // parts[0] is the type code, so rule item i sits in parts[i + 1].
            String v = parts[i + 1];
            JsonArray options = ch.getAsJsonArray("optionCharacterList");
            // An option code is mapped back to its value; for example, R gives 红. A part that
            // matches no option code is kept as it is, as it is for characters without options.
            for (JsonElement o : options == null ? new JsonArray() : options) {
                if (v.equals(str(o.getAsJsonObject(), "code"))) v = str(o.getAsJsonObject(), "value");
            }
            JsonObject r = new JsonObject();
            r.add("id", ch.get("id"));
            r.add("name", ch.get("name"));
            r.add("type", ch.get("type"));
            r.addProperty("value", v);
            list.add(r);
        }
        return list;
    }

    /** The material that has the encoded code, or (id empty) just the code when none has it yet. */
    private Object encodeAndGet(Call c) {
        // encode's errors pass straight through, so a missing rule character still fails with
        // 40003.
        String code = encode(c.str("materialTypeId"), c.body().getAsJsonArray("bindedCharacterList"));
        JsonObject m = s.find("materials", "materialCode", code);
        JsonArray list = new JsonArray();
        if (m != null) {
            list.add(m);
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("materialCode", code);
            list.add(o);
        }
        return list;
    }

    /** Creates the material with its base unit, assistant units and characters; the code must be new. */
    private Object insertMaterial(Call c) {
        String name = c.str("materialName");
        String code = c.str("materialCode");
        if (name == null || name.isBlank()) throw new ApiError("40001", "物料名称不能为空");
        if (code == null || code.isBlank()) throw new ApiError("40001", "物料编码不能为空");
        // The code must be new (40002). The unit and type lookups that follow can still fail with
        // 40400.
        if (s.find("materials", "materialCode", code) != null) throw new ApiError("40002", "物料编码" + code + "已存在");
        JsonObject unit = row("units", c.str("unitId"), "单位不存在");
        JsonObject type = row("materialTypes", c.str("materialTypeId"), "物料类别不存在");
        JsonObject m = new JsonObject();
        m.addProperty("id", newId("M"));
        m.addProperty("materialCode", code);
        m.addProperty("materialName", name);
        // A missing spec is stored as JSON null.
        m.addProperty("materialSpec", c.str("materialSpec"));
        m.add("materialTypeId", type.get("id"));
        m.add("materialTypeCode", type.get("materialTypeCode"));
        m.add("materialTypeName", type.get("materialTypeName"));
        m.add("unitId", unit.get("id"));
        m.add("unitCode", unit.get("unitCode"));
        m.add("unitName", unit.get("unitName"));
        m.add("unitGroupId", unit.get("unitGroupId"));
        m.addProperty("barcodeType", 1); // a new material starts with plain barcodes, as the seed's do
        JsonArray units = new JsonArray();
        JsonArray rows = c.body().getAsJsonArray("list");
        for (JsonElement e : rows == null ? new JsonArray() : rows) {
            JsonObject r = e.getAsJsonObject();
            // Rows without a unitId are skipped. The other fields are copied as sent, and unitCode
            // is looked up, so an unknown unitId fails the whole insert.
            if (str(r, "unitId") == null) continue;
            JsonObject u = new JsonObject();
            u.addProperty("id", newId("MU"));
            for (String f : new String[]{"unitId", "unitName", "conversionMode", "conversionRate", "materialUnitType", "tacitlyApprove"}) u.add(f, r.get(f));
            u.add("unitCode", row("units", str(r, "unitId"), "单位不存在").get("unitCode"));
            units.add(u);
        }
        m.add("materialAssistantUnitList", units);
        JsonArray bound = c.body().getAsJsonArray("bindedCharacterList");
        // Keeps the body's own array, so an absent list becomes an empty one.
        m.add("bindedCharacterList", bound == null ? new JsonArray() : bound);
        // The material is added only after every check and lookup has passed, so a failed insert
        // leaves no partial row.
        s.table("materials").add(m);
        JsonArray list = new JsonArray();
        list.add(m);
        return list;
    }

    // ---- orders ----

    /** Orders whose number contains the typed text (fuzzyName/billNo) or the scanned one (fuzzyCode), with field == value. */
    private Object orders(Call c, String table, String noField, String field, String value) {
        // The search text comes from fuzzyCode, else fuzzyName, else billNo. It is matched as a
        // substring of the number field only.
        String text = c.str("fuzzyCode") != null ? c.str("fuzzyCode") : c.str("fuzzyName") != null ? c.str("fuzzyName") : c.str("billNo");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table(table)) {
            JsonObject o = e.getAsJsonObject();
            // The state filter applies only when both a field and a value are given. A row whose
            // field is missing never equals a non-null value, so it is skipped.
            if (field != null && value != null && !value.equals(str(o, field))) continue;
            if (list.size() < pageSize(c) && contains(o, text, noField)) list.add(o);
        }
        return StubServer.listResp(list);
    }
}
