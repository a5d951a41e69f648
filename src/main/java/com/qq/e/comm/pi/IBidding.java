package com.qq.e.comm.pi;

/** An ad that takes part in bidding. */
public interface IBidding {
}
