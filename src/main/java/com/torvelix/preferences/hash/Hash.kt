package com.torvelix.preferences.hash

// Turns a key name into the name stored for it.
interface Hash {
    fun hash(text: String): String
}
