/*
 * Stand-in server paths of sales return (销售退货, com.hp.salesreturn SaleReturnApi): the delivery-note and
 * sales-order lines a return is made against, the outbound rows, the serial ranges, the return itself (at most
 * what was shipped from the line less what was returned; stock goes up at the return location, the line's
 * returned quantity up, a record is created), the history and its
 * revoke (which undoes the return). Delivery notes, sales orders and outbound records are the sales-out tables
 * (salesout.json: soDeliverGoods, soSaleOrders, soShips); materials, locations, stock accounts and customers are
 * those of commonlib.json. Search of bills, bill scan, shipped barcodes and customers are served by
 * SalesOutHandlers, materials and locations by CommonLibHandlers. Own data: salesreturn.json.
 */
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer;
import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Call;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the sales-return paths of the stub server from JSON tables: register copies
 * salesreturn.json into the server db without replacing tables already present, and binds each
 * path to a handler. The lookup handlers join bill lines or outbound rows with their material and
 * bill header, filter by bill, line or barcode material, and slice the result through page. save
 * adds the returned quantity to a stock account at the location, creating one when none matches,
 * raises the source line's returnQty when a line is found, and appends a record to srReturns.
 * repeal takes those amounts back off and removes the record, and history lists records newest
 * first.
 */
public final class SalesReturnHandlers {

    private final StubServer s;
    private final AtomicInteger seq = new AtomicInteger(100);

    private SalesReturnHandlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        for (Map.Entry<String, JsonElement> e : StubServer.load("salesreturn.json").entrySet()) {
            if (!s.db.has(e.getKey())) s.db.add(e.getKey(), e.getValue());
        }
        SalesReturnHandlers h = new SalesReturnHandlers(s);
        String sale = "/api/scm/sale/";
        s.on(sale + "deliverGoods/pdaFuzzyDeliverBillNo", h::billNos);
        s.on(sale + "deliverGoods/originRowInfo", c -> h.lines(c, "soDeliverGoods", "eqBillNo"));
        s.on(sale + "saleOrder/originSaleOrder", c -> h.lines(c, "soSaleOrders", "billNo"));
        s.on(sale + "saleStockOrder/originDetail", h::outbound);
        s.on(sale + "saleReturn/snInfoList", h::serials);
        s.on(sale + "saleReturn/pdaSave", h::save);
        s.on(sale + "saleReturn/pdaRepeal", h::repeal);
        s.on(sale + "saleReturn/pdaDetailPageList", h::history);
    }

    private static String str(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static BigDecimal num(JsonObject o, String f) {
        String v = str(o, f);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static boolean has(String v) {
        return v != null && !v.isEmpty();
    }

    private static JsonObject page(Call c, List<JsonObject> list) {
        int size = has(c.str("pageSize")) ? Integer.parseInt(c.str("pageSize")) : Integer.MAX_VALUE;
        int num = has(c.str("pageNum")) ? Integer.parseInt(c.str("pageNum")) : 1;
        JsonArray out = new JsonArray();
        for (int i = (int) Math.min((long) (num - 1) * size, list.size()); i < list.size() && out.size() < size; i++) out.add(list.get(i));
        JsonObject o = StubServer.listResp(out);
        o.addProperty("totalCount", list.size());
        return o;
    }

    /** The material a barcode stands for (a stock account's barcode, else a material code), or null for none given. */
    private String materialOf(Call c) {
        if (has(c.str("materialId"))) return c.str("materialId");
        String barcode = c.str("barcode");
        if (!has(barcode)) return null;
        JsonObject a = s.find("stockAccounts", "barcode", barcode);
        JsonObject m = a != null ? s.find("materials", "id", str(a, "materialId")) : s.find("materials", "materialCode", barcode);
        if (m == null) throw new ApiError("305001", "条码" + barcode + "不存在");
        return str(m, "id");
    }

    private static JsonElement characters(JsonObject material) {
        JsonElement c = material.get("bindedCharacterList");
        return c == null || c.isJsonNull() ? new JsonArray() : c;
    }

    /** A line as the return screens read it (QueryDeliverOrderNumBean). */
    private JsonObject lineView(String table, JsonObject bill, JsonObject line, String barcode) {
        JsonObject o = line.deepCopy();
        JsonObject m = s.find("materials", "id", str(line, "materialId"));
        for (String f : new String[]{"materialCode", "materialName", "materialSpec", "unitId", "unitName"}) o.add(f, m.get(f));
        o.add("bindedCharacterList", characters(m));
        for (String f : new String[]{"billNo", "customerId", "customerName"}) o.add(f, bill.get(f));
        o.add("parentId", bill.get("id"));
        o.add("billId", bill.get("id"));
        o.addProperty("deliveryQty", str(line, "qty"));
        o.addProperty("returnQty", num(line, "returnQty"));
        o.addProperty("issueQty", shipped(new Object[]{bill, line, table}));
        o.addProperty("barcode", barcode);
        o.addProperty("stockStatus", "1");
        if ("soSaleOrders".equals(table)) {
            o.add("saleOrderId", bill.get("id"));
            o.add("saleOrderRowId", line.get("id"));
            o.add("saleOrderBillNo", bill.get("billNo"));
            o.add("saleOrderRowNo", line.get("rowNo"));
            o.add("saleOrderIssueQty", o.get("issueQty"));
            o.addProperty("saleOrderReturnQty", num(line, "returnQty"));
        }
        return o;
    }

    private Object billNos(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("soDeliverGoods")) {
            String no = str(e.getAsJsonObject(), "billNo");
            if ((!has(c.str("fuzzyName")) || no.contains(c.str("fuzzyName"))) && out.size() < 10) out.add(no);
        }
        return StubServer.listResp(out);
    }

    /** Lines of the bill numbered by field noField that hold the material of the barcode (or every line). */
    private Object lines(Call c, String table, String noField) {
        String materialId = materialOf(c);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement b : s.table(table)) {
            JsonObject bill = b.getAsJsonObject();
            if (has(c.str(noField)) && !c.str(noField).equals(str(bill, "billNo"))) continue;
            for (JsonElement e : bill.getAsJsonArray("rows")) {
                JsonObject r = e.getAsJsonObject();
                if (materialId == null || materialId.equals(str(r, "materialId"))) list.add(lineView(table, bill, r, c.str("barcode")));
            }
        }
        return page(c, list);
    }

    /** Outbound records of a delivery note (20, -1) or sales order (10), as lines to return against. */
    private Object outbound(Call c) {
        String materialId = materialOf(c);
        boolean order = "10".equals(c.str("outboundSourceType"));
        String billId = c.str(order ? "saleOrderId" : "saleDeliverGoodsId");
        String rowId = c.str(order ? "saleOrderDetailId" : "saleDeliverGoodsDetailId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("soShips")) {
            JsonObject r = e.getAsJsonObject();
            if (has(billId) && !billId.equals(str(r, order ? "saleOrderId" : "billId"))) continue;
            if (has(rowId) && !rowId.equals(str(r, order ? "saleOrderRowId" : "rowId"))) continue;
            if (materialId != null && !materialId.equals(str(r, "materialId"))) continue;
            JsonObject o = r.deepCopy();
            o.add("outStockId", r.get("id"));
            o.add("saleDeliverGoodsId", r.get("billId"));
            o.add("saleDeliverGoodsDetailId", r.get("rowId"));
            o.add("saleDeliverGoodsBillNo", r.get("billNo"));
            o.add("saleDeliverGoodsRowNo", r.get("rowNo"));
            o.add("qty", r.get("issueQty"));
            o.add("bindedCharacterList", characters(s.find("materials", "id", str(r, "materialId"))));
            JsonObject so = has(str(r, "saleOrderId")) ? s.find("soSaleOrders", "id", str(r, "saleOrderId")) : null;
            for (JsonElement sl : so == null ? new JsonArray() : so.getAsJsonArray("rows")) {
                if (!str(sl.getAsJsonObject(), "id").equals(str(r, "saleOrderRowId"))) continue;
                JsonObject v = lineView("soSaleOrders", so, sl.getAsJsonObject(), null);
                for (String f : new String[]{"saleOrderId", "saleOrderRowId", "saleOrderBillNo", "saleOrderRowNo", "saleOrderIssueQty", "saleOrderReturnQty"}) o.add(f, v.get(f));
            }
            list.add(o);
        }
        return page(c, list);
    }

    private Object serials(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("srSerials")) {
            if (c.str("id") != null && c.str("id").equals(str(e.getAsJsonObject(), "lineId"))) out.add(e);
        }
        return out;
    }

    /** The line a return is made against: {bill, line, table}, or null. */
    private Object[] line(String lineId) {
        for (String t : new String[]{"soDeliverGoods", "soSaleOrders"}) {
            for (JsonElement b : s.table(t)) {
                for (JsonElement r : b.getAsJsonObject().getAsJsonArray("rows")) {
                    if (lineId != null && lineId.equals(str(r.getAsJsonObject(), "id"))) return new Object[]{b.getAsJsonObject(), r.getAsJsonObject(), t};
                }
            }
        }
        return null;
    }

    /** What was shipped from a line {bill, line, table}: its outbound records; for a sales-order line also those of note lines made from it. */
    private BigDecimal shipped(Object[] bl) {
        JsonObject l = (JsonObject) bl[1];
        BigDecimal q = BigDecimal.ZERO;
        for (JsonElement e : s.table("soShips")) {
            JsonObject r = e.getAsJsonObject();
            if (str(l, "id").equals(str(r, "rowId")) || "soSaleOrders".equals(bl[2]) && str(l, "id").equals(str(r, "saleOrderRowId"))) q = q.add(num(r, "issueQty"));
        }
        return q;
    }

    private Object save(Call c) {
        JsonObject b = c.body();
        BigDecimal q = num(b, "qty");
        if (q.signum() <= 0) throw new ApiError("306001", "退货数量必须大于0");
        JsonObject loc = s.find("storageLocations", "id", str(b, "storageLocationId"));
        if (loc == null) throw new ApiError("306002", "退货库位不存在");
        int type = has(str(b, "outboundSourceType")) ? Integer.parseInt(str(b, "outboundSourceType")) : 20;
        Object[] bl = line(str(b, "sourceRowId"));
        if (bl == null && has(str(b, "saleOrderRowId"))) bl = line(str(b, "saleOrderRowId"));
        if (bl == null && type != 0) throw new ApiError("306003", "来源单据行不存在");
        JsonObject l = bl == null ? null : (JsonObject) bl[1];
        if (l != null && shipped(bl).subtract(num(l, "returnQty")).compareTo(q) < 0) throw new ApiError("306004", "退货数量超出可退数量");
        String materialId = l != null ? str(l, "materialId") : str(b, "materialId");
        JsonObject m = s.find("materials", "id", materialId);
        if (m == null) throw new ApiError("306005", "物料不存在");
        String barcode = str(b, "barCode");
        JsonObject a = null;
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject x = e.getAsJsonObject();
            if (materialId.equals(str(x, "materialId")) && str(loc, "id").equals(str(x, "storageLocationId"))
                    && (!has(barcode) || barcode.equals(str(x, "barcode")))) a = x;
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", "SR-S" + seq.incrementAndGet());
            a.addProperty("barcode", has(barcode) ? barcode : str(m, "materialCode"));
            a.addProperty("materialId", materialId);
            a.add("storageLocationId", loc.get("id"));
            a.addProperty("qty", 0);
            s.table("stockAccounts").add(a);
        }
        a.addProperty("qty", num(a, "qty").add(q));
        if (l != null) l.addProperty("returnQty", num(l, "returnQty").add(q));
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject rec = new JsonObject();
        rec.addProperty("id", "SR" + seq.incrementAndGet());
        rec.addProperty("outboundSourceType", type);
        rec.add("stockAccountId", a.get("id"));
        rec.add("barcode", a.get("barcode"));
        rec.addProperty("qty", q);
        rec.addProperty("returnDate", now.substring(0, 10));
        rec.addProperty("gmtCreate", now);
        rec.addProperty("createPersonId", StockHandlers.personId(s, c));
        for (String f : new String[]{"materialId", "materialCode", "materialName", "materialSpec", "unitName"}) rec.add(f, m.get(f));
        for (String f : new String[]{"storageLocationName", "warehouseId"}) rec.add(f, loc.get(f));
        for (String f : new String[]{"remark", "writeSourceBillNo", "stockMto", "batchNo", "customerId"}) rec.add(f, b.get(f));
        if (bl != null) {
            JsonObject bill = (JsonObject) bl[0];
            rec.add("rowId", l.get("id"));
            rec.add("customerName", bill.get("customerName"));
            rec.addProperty("deliveryQty", str(l, "qty"));
            rec.addProperty("returnQty", num(l, "returnQty"));
            rec.add(bl[2].equals("soSaleOrders") ? "saleOrderBillNo" : "sourceBillNo", bill.get("billNo"));
            rec.add(bl[2].equals("soSaleOrders") ? "saleOrderId" : "sourceId", bill.get("id"));
            rec.add(bl[2].equals("soSaleOrders") ? "saleOrderRowNo" : "sourceRowNo", l.get("rowNo"));
            if (bl[2].equals("soSaleOrders")) {
                rec.addProperty("saleOrderIssueQty", shipped(bl));
                rec.add("saleOrderReturnQty", rec.get("returnQty"));
            }
        } else {
            JsonObject cu = s.find("customers", "id", str(b, "customerId"));
            if (cu != null) rec.add("customerName", cu.get("customerName"));
        }
        s.table("srReturns").add(rec);
        return true;
    }

    private Object repeal(Call c) {
        for (JsonElement id : c.body().getAsJsonArray("ids")) {
            JsonObject rec = s.find("srReturns", "id", id.getAsString());
            if (rec == null) throw new ApiError("40400", "退货记录不存在");
            BigDecimal q = num(rec, "qty");
            JsonObject a = s.find("stockAccounts", "id", str(rec, "stockAccountId"));
            if (num(a, "qty").compareTo(q) < 0) throw new ApiError("305003", "库存不足，无法撤销");
            a.addProperty("qty", num(a, "qty").subtract(q));
            Object[] bl = line(str(rec, "rowId"));
            if (bl != null) ((JsonObject) bl[1]).addProperty("returnQty", num((JsonObject) bl[1], "returnQty").subtract(q));
            s.table("srReturns").remove(rec);
        }
        return true;
    }

    private Object history(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("srReturns")) {
            JsonObject r = e.getAsJsonObject();
            if (has(c.str("sourceBillNo")) && !c.str("sourceBillNo").equals(str(r, "sourceBillNo"))) continue;
            if (has(c.str("materialId")) && !c.str("materialId").equals(str(r, "materialId"))) continue;
            if (has(c.str("outboundSourceType")) && !c.str("outboundSourceType").equals(str(r, "outboundSourceType"))) continue;
            if (has(c.str("saleOrderId")) && !c.str("saleOrderId").equals(str(r, "saleOrderId"))) continue;
            if (has(c.str("writeSourceBillNo")) && !c.str("writeSourceBillNo").equals(str(r, "writeSourceBillNo"))) continue;
            if (!StockHandlers.mine(s, c, r, "createPersonId")) continue;
            if (has(c.str("startReturnDate")) && str(r, "returnDate").compareTo(c.str("startReturnDate").substring(0, 10)) < 0) continue;
            if (has(c.str("endReturnDate")) && str(r, "returnDate").compareTo(c.str("endReturnDate").substring(0, 10)) > 0) continue;
            list.add(0, r);
        }
        return page(c, list);
    }
}
