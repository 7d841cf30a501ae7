package unnamed;

/** Marks a type that must be kept as it is. */
@interface Preserved {
}
