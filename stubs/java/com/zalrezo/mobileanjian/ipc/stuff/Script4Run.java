// Plain stand-in for the script engine's script description (the maker's engine is not rebuilt here).
package com.zalrezo.mobileanjian.ipc.stuff;

public class Script4Run {
}
