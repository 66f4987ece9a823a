/*
 * Robolectric tests of the pure rules behind the unit widgets: DoubleUnitUtil and PricingUnitUtil
 * conversions and switches, DataPrecisionUtil formatting, the NumberFilter input limits and the
 * custom-remark number check. Each test sets the factory config through a helper that builds a
 * fresh FactoryConfigData, so fields that a test does not set keep their defaults. The
 * input-filter tests go through one type helper that places a single insertion at a chosen
 * position.
 */
package com.ph.commonlib

import android.text.SpannableString
import androidx.appcompat.app.AppCompatActivity
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.FactoryConfigData
import com.ph.commonlib.customremark.StockAttributeItemBean
import com.ph.commonlib.customremark.StockAttributeOptionBean
import com.ph.commonlib.customremark.isValidRemarkNumber
import com.ph.commonlib.customremark.optionValues
import com.ph.commonlib.utils.DataPrecisionUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

/** The quantity conversion, precision and input rules the unit widgets rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommonLibRulesTest {

    /**
     * A new config object replaces the previous one on each call, so settings from an earlier call
     * never carry over.
     */
    private fun config(block: FactoryConfigData.() -> Unit) = AppConfig.setFactoryConfig(FactoryConfigData().apply(block))

    @Test
    fun conversionsRoundToTheConfiguredPrecisionAndRefuseAZeroRate() {
        config { qtyPrecision = 3 }
        // With qtyPrecision 3, 10 / 3 becomes 3.333, while the rate 2 / 3 keeps 8 places,
        // 0.66666667, under the same config.
        assertEquals(BigDecimal("3.333"), DoubleUnitUtil.getWareHouseQty(BigDecimal("10"), BigDecimal("3")))
        assertEquals(BigDecimal("3.333"), PricingUnitUtil.getWareHouseQty(BigDecimal("10"), BigDecimal("3")))
        assertEquals(BigDecimal("0.66666667"), DoubleUnitUtil.getRate(BigDecimal("2"), BigDecimal("3")))
        assertEquals(BigDecimal("0.66666667"), PricingUnitUtil.getRate(BigDecimal("2"), BigDecimal("3")))
        // compareTo ignores scale, so 2.5 × 12 passes as 30 whether the result is 30 or 30.0.
        assertEquals(0, BigDecimal("30").compareTo(DoubleUnitUtil.getQty(BigDecimal("2.5"), BigDecimal("12"))))
        // A zero rate gives null rather than a division error, even when written as "0.00"; a null
        // input gives null as well.
        assertNull(DoubleUnitUtil.getWareHouseQty(BigDecimal("10"), BigDecimal("0.00")))
        assertNull(PricingUnitUtil.getWareHouseQty(BigDecimal("10"), BigDecimal.ZERO))
        assertNull(DoubleUnitUtil.getRate(null, BigDecimal.ONE))
    }

    @Test
    fun assistantUnitSwitchesFollowTheFactoryConfig() {
        config { enableWarehouseAssistantUnit = 1; saleEnableChargeUnit = 1 }
        assertTrue(DoubleUnitUtil.isOpenAssistantUnit(DoubleUnitUtil.TYPE_WAREHOUSE))
        // The purchase-order switch stays off because only the warehouse field was set.
        assertFalse(DoubleUnitUtil.isOpenAssistantUnit(DoubleUnitUtil.TYPE_PUR_ORDER))
        assertTrue(DoubleUnitUtil.isOpenAssistantUnitV2(DoubleUnitUtil.TYPE_WAREHOUSE))
        assertTrue(PricingUnitUtil.isOpenAssistantUnit(PricingUnitUtil.TYPE_SALE))
        assertFalse(PricingUnitUtil.isOpenAssistantUnit(PricingUnitUtil.TYPE_PUOCURE))
    }

    @Test
    fun precisionFormattingDropsTrailingZerosAndTreatsBadInputAsZero() {
        assertEquals("12.5", DataPrecisionUtil.getFormatValue("12.500"))
        assertEquals("3", DataPrecisionUtil.getFormatValue("3.000"))
        assertEquals("100", DataPrecisionUtil.getFormatValue("100"))
        // A string that is not a number formats as "0", while removeTrailingZeros returns "" for
        // it.
        assertEquals("0", DataPrecisionUtil.getFormatValue("abc"))
        assertEquals("100", DataPrecisionUtil.removeTrailingZeros("100.00"))
        assertEquals("", DataPrecisionUtil.removeTrailingZeros("x"))
    }

    /** What typing source at position at into text gives: null keeps it, "" rejects it, else the replacement. */
    private fun type(text: String, source: String, at: Int = text.length) =
        NumberFilter.supportNumFilter(2, 5, source, 0, source.length, SpannableString(text), at, at)

    @Test
    fun numberInputKeepsTheDecimalAndIntegerLimits() {
        // The filter allows 2 decimals and 5 integer digits: "12.3" may take a "4" (null keeps
        // it), but "12.34" may not take a "5".
        assertNull(type("12.3", "4"))
        assertEquals("", type("12.34", "5"))
        // A point typed first, or at the front, gets a leading zero and becomes "0.".
        assertEquals("0.", type("", "."))
        assertEquals("0.", type("12", ".", 0))
        // After a lone "0" only a point is allowed, so "05" is refused.
        assertEquals("", type("0", "5"))
        assertNull(type("0", "."))
        assertEquals("", type("12345", "6"))
        // A 9 inserted in front of "12345.1" would make six integer digits.
        assertEquals("", type("12345.1", "9", 0))
        // A point after the "1" of "1234" would leave three decimals, "1.234", so it is refused.
        assertEquals("", type("1234", ".", 1))
        assertEquals("", type("12", " "))
    }

    @Test
    fun numberInputRefusesASecondDecimalPoint() {
        // A second point is refused whether it is typed at the end or inside the number.
        assertEquals("", type("1.5", "."))
        assertEquals("", type("1.5", ".", 1))
    }

    @Test
    fun pricingUnitTakesAnEmptyOrPartialQuantityWithoutThrowing() {
        // Only the sale charge unit is switched on; pricingModule "2" is set on the widget through
        // the attribute set.
        config { saleEnableChargeUnit = 1 }
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.typeInputModule, "1")
            .addAttribute(R.attr.pricingModule, "2").build()
        val view = PricingUnitInputViewV2(a, attrs)
        a.setContentView(view)
        view.checkDoubleUnit()
        view.changePricingUnit("箱", "2")
        // Before any quantity is typed, the pricing quantity reads as zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(BigDecimal(view.getPricingQty())))
        val qty = view.findViewById<SaleOutDetailView>(R.id.lib_qty).getContentEdittext()
        qty.requestFocus()
        // The partial entry "-" must not throw; 6 at a rate of 2 then gives 6 / 2 = 3.
        qty.setText("-")
        qty.setText("6")
        assertEquals(0, BigDecimal("3").compareTo(BigDecimal(view.getPricingQty())))
    }

    @Test
    fun customRemarkNumbersAreSignedDecimalsWithoutLeadingZeros() {
        assertTrue(isValidRemarkNumber("-0.5"))
        assertTrue(isValidRemarkNumber("120"))
        // A leading zero, as in "012", and a trailing point, as in "1.", are refused.
        assertFalse(isValidRemarkNumber("012"))
        assertFalse(isValidRemarkNumber("1."))
        assertEquals(listOf("A", "B"), StockAttributeItemBean("c", null).apply {
            // The option with no attributeValue is skipped, so the values are only A and B, in
            // list order.
            optionValueList = arrayListOf(StockAttributeOptionBean().apply { attributeValue = "A" }, StockAttributeOptionBean(), StockAttributeOptionBean().apply { attributeValue = "B" })
        }.optionValues())
    }
}
