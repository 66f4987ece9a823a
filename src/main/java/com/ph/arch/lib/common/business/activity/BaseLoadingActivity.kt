/*
 * Declares an empty abstract base layered on the toolbar activity.
 */
package com.ph.arch.lib.common.business.activity

abstract class BaseLoadingActivity : BaseToolBarActivity(){

}
