/*
 * Pairs a title with an Int image value, both null by default.
 */
package com.nordatec.mpt.laokyc.model

class ServiceCateModel(var title: String? = null, var image: Int? = null)
