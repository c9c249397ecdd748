package com.ralvirex.premiumapp3.ui.fragments

import androidx.transition.Slide

// Slide transition from the given edge, targeting the given view id
fun createSlide(slideEdge: Int, targetView: Int, duration: Long) =
    Slide(slideEdge).apply {
        // Only the view with this id is animated by the slide.
        addTarget(targetView)
        setDuration(duration)
    }
