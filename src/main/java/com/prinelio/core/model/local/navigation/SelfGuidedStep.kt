package com.prinelio.core.model.local.navigation

data class StepInfo(val index: Int, val instruction: String)

/** A step of self-guided indoor navigation; [stepInfo] is null for the arrival. */
data class SelfGuidedStep(val stepInfo: StepInfo?, val floor: Int)
