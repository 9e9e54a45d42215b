package app.storage

/** A store of items. */
interface Storage
