package com.normevik.domain.device

/**
 * The "model" object of a registered terminal. Nothing reads its fields yet.
 */
class ModelTerminal
