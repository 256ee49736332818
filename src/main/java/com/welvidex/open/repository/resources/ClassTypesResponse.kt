/*
 * Gson model wrapping the class_types list of class types.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

data class ClassTypesResponse(
		@SerializedName("class_types")
		val classTypes: List<ClassTypeOpen>)
