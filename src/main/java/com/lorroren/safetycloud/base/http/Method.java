/*
 * HTTP method codes that Parameter stores and MARequest passes to Volley's Request constructor;
 * MIN_VALUE and MAX_VALUE bound the range Parameter.getMethod accepts.
 */
package com.lorroren.safetycloud.base.http;

public interface Method {

    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 7;

    /** get */
    public static final int GET = 0;

    /** post */
    public static final int POST = 1;

    /** put */
    public static final int PUT = 2;

    /** delete */
    public static final int DELETE = 3;

    public static final int HEAD = 4;

    public static final int OPTIONS = 5;

    public static final int TRACE = 6;

    public static final int PATCH = 7;

}
