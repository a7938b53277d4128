package com.lib.request

/**
 * A config list as the server sends it: {"version": 3, "nodes": [{"name", "preview", "resources"}]}.
 * The version may come as a number or a string.
 */
class JsonResult<T>(var nodes: ArrayList<NodeBean<T>>?, var version: String?)
