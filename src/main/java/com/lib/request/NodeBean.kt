package com.lib.request

/**
 * One entry of a config list: its name, the URL of its preview zip and its typed resources.
 * Filled by Gson from the "nodes" array of a [JsonResult].
 */
class NodeBean<T>(var name: String, var preview: String, var resources: T)
