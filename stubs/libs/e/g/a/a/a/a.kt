/*
 * Stand-in for an obfuscated request base class (e.g.a.a.a.a) that no served package holds; the custom-remark
 * remote extends it and calls request(observable, callback). It runs requests as the app's BaseRequestRemote does.
 */
package e.g.a.a.a

open class a : net.ixsavo.BaseRequestRemote()
