// Stand-in for ChipCloud's ChipListener: told the index of each chip the user selects or deselects.
package com.ralvirex.chipcloud

interface ChipListener {
    fun chipSelected(index: Int)

    fun chipDeselected(index: Int)
}
