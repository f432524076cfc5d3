package com.obvomex.baselibrary.model

/** The icon of a profile row: its name, image address and tint. */
class AMSIconModel(var iconName: String? = null, var iconUrl: String? = null, var iconColor: AMSColorItem? = null)
