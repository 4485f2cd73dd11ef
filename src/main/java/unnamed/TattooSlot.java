/*
 * Fixes each tattoo slot's size at 40 by 40 pixels.
 */
package unnamed;

public final class TattooSlot extends SlotBase {
   public TattooSlot() {
      this.width = this.height = 40;
   }
}
