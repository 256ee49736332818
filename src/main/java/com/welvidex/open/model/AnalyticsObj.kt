/*
 * Holds a flat record of twelve mutable fields, five integers and seven strings. It can be created
 * empty and filled through setters, or filled all at once through the secondary constructor.
 */
package com.welvidex.open.model

class AnalyticsObj() {
    /**
     * Integer fields start at -1 and string fields start empty until they are assigned.
     */
    var sc: Int = -1
    var stLa: String = ""
    var cla: String = ""
    var tLa: String = ""
    var ctc: Int = -1
    var ttc: Int = -1
    var tc: Int = -1
    var rc: Int = -1
    var l: String = ""
    var t: String = ""
    var s: String = ""
    var sn: String = ""


    /**
     * The parameters put sn before t and s, unlike the field order, so positional callers must
     * follow this list.
     */
    constructor(
            sc: Int,
            stLa: String,
            cla: String,
            tLa: String,
            ctc: Int,
            ttc: Int,
            tc: Int,
            rc: Int,
            l: String,
            sn: String,
            t: String,
            s: String
    ) : this() {

        this.sc = sc
        this.stLa = stLa
        this.cla = cla
        this.tLa = tLa
        this.ctc = ctc
        this.ttc = ttc
        this.tc = tc
        this.rc = rc
        this.l = l
        this.t = t
        this.s = s
        this.sn = sn

    }
}
