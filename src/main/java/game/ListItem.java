/*
 * Holds one list entry with its id, its label and description padded with two leading spaces, an
 * optional image name and a selected flag. The getters return the stored text and resolve the
 * image through the loader.
 */
package game;

import javax.microedition.lcdui.Image;

/* list entry with an optional image, a label and a description */
public final class ListItem  implements Item {
    public int id;
    private String imageName;
    public String label, title, hint;
    public boolean selected, enabled, visible;
    private String description;
    
    public byte kind;
    public String[ ] options;
    public byte[ ] optionFlags;
    public int[] optionValues;
    
    public ListItem( int id, String imageName, 
        String title, String hint, byte state ) {
        this.id = id;
        
        // StringBuffer.append writes a null title or hint as the text "null", so the label is
        // never null.
        this.label = new StringBuffer( ).append( "  " ).append( title ).toString( );
        this.description = new StringBuffer( ).append( "  " ).append( hint ).toString( );
        
        this.imageName = imageName;
        // Any nonzero state counts as selected.
        if( state == 0 ) {
            this.selected = false;
        } else {
            this.selected = true;
        }
    }

    public final Image getImage( ) {
        // No image name means the entry is drawn without an image. A name that the loader (mode 3)
        // cannot resolve falls back to the default image.
        if( imageName == null ) {
            return null;
        }
        
        if( ImageLoader.loadImage( imageName, ( byte ) 3 ) != null ) {
            return ImageLoader.loadImage( imageName, ( byte ) 3 );
        }
        
        return ImageLoader.defaultImage( );
    }

    public final String getLabel( ) {
        return this.label;
    }

    public final String getDescription( ) {
        return this.description;
    }
}
