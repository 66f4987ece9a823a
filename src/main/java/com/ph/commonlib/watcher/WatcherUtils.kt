/*
 * Keeps one process-wide list of watchers; clearHandler cancels each one's pending callbacks but
 * keeps them registered, and only removeAll drops the references.
 */
package com.ph.commonlib.watcher

/**
 * 管理已注册的handle监听，用于统一移除handle回调
 */
object WatcherUtils {
    var watcherList = arrayListOf<HandleWatcherInterface>()

    /**
     * 移除所有已注册的handle回调
     */
    fun clearHandler(){
        if (watcherList.size>0){

            watcherList.forEach {
                try {
                    it.removeHandle()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 注册handle
     */
    fun register(watcher: HandleWatcherInterface){
        // There is no duplicate check, so a watcher registered twice gets removeHandle called
        // twice.
        watcherList.add(watcher)
    }

    /**
     * 清空已注册的监听
     */
    fun removeAll(){
        watcherList.clear()
    }
}
