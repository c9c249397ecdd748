// Stand-in for the Bugsee SDK's VideoMode.
package com.bugsee.library.data;

public enum VideoMode {
    None, V1, V2
}
