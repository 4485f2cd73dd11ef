package unnamed;

/*
 * The owner an ItemCell is built for; ItemCell keeps no reference to it.
 */
final class ItemContext {
}
