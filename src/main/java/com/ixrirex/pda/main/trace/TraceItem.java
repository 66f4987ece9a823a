/*
 * Holds a named trace entry for the trace library's TraceInfo interface, pairing a name, level,
 * value and type given at construction with the library's fixed category.
 */
package com.ixrirex.pda.main.trace;

import com.fennomex.lib.trace.TraceConstants;
import com.fennomex.lib.trace.TraceInfo;

public class TraceItem implements TraceInfo {


    private String traceName;
    private String traceValue;
    private int traceLevel;
    private String traceType;

    /**
     * Arguments come in the order name, level, value, type, which differs from the order of the
     * fields, so callers must not swap value and type.
     */
    public TraceItem(String traceName, int level, String value, String type) {
        this.traceName = traceName;
        this.traceValue = value;
        this.traceLevel = level;
        this.traceType = type;
    }

    @Override
    public String getTraceType() {
        return traceType;
    }

    @Override
    public String getTraceCategory() {
        // Always the library constant, whatever was passed in.
        return TraceConstants.CATEGORY;
    }

    @Override
    public String getTraceTitle() {
        // Title and message are always null, so anything reading this item through TraceInfo gets
        // its data only from type and category.
        return null;
    }

    @Override
    public String getTraceMessage() {
        return null;
    }

    public int getTraceLevel() {
        return traceLevel;
    }

    public String getTraceName() {
        return traceName;
    }

    public String getTraceValue() {
        return traceValue;
    }

    /**
     * The value is the only field that can change after construction.
     */
    public void setTraceValue(String traceValue) {
        this.traceValue = traceValue;
    }
}
