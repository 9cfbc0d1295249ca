package com.torvelix.preferences.hash

// Stores key names as they are.
class NoHash : Hash {
    override fun hash(text: String): String = text
}
