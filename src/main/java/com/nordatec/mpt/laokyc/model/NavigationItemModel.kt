/*
 * Data class pairing an Int icon with a title, which gives value equality and copy.
 */
package com.nordatec.mpt.laokyc.model

data class NavigationItemModel(var icon: Int, var title: String)
