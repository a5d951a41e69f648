package com.qq.e.base;

/** Marks the ad plugin's own activities. */
public interface IBase {
}
