/*
 * Immutable pair of non-null strings; the property names keep their capitalised and underscored
 * spellings.
 */
package com.nordatec.mpt.laokyc.model

data class ResponseLogOut(
    val Authorization: String,
    val token_type_hint: String
)
