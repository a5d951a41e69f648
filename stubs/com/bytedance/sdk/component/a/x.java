/* Stand-in for a type of the ByteDance SDK component library (can't be had here); only named as a field type. */
package com.bytedance.sdk.component.a;

public class x {
}
