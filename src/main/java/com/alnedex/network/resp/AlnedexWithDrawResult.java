package com.alnedex.network.resp;

/** Answer of a successful withdraw; callers only tell it from null (failure). */
public class AlnedexWithDrawResult {
}
