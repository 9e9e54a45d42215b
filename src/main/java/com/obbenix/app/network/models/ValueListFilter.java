package com.obbenix.app.network.models;

/** A filter for a value list. */
public class ValueListFilter {
}
