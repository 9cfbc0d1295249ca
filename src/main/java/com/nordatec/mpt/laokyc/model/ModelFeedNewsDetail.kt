/*
 * Mutable holder for one news feed entry; every field starts as an empty string.
 */
package com.nordatec.mpt.laokyc.model

class ModelFeedNewsDetail {

     var filename: String = ""
     var title: String = ""
     var author: String = ""
     var modified: String = ""
     var link: String = ""
     var id: String = ""
}
