/*
 * The sort orders that search results can use, one constant each.
 */
package com.prinelio.core.model.remote.cm.search

enum class SortType { ALPHA, RANK, DISTANCE, TRAVEL_TIME }
