/*
 * Carries an album's photos as the single string field Photos, with a getter and setter.
 */
package ucux.entity.common.album;

public class AlbumComplex {

    public String Photos;

    public AlbumComplex() {
    }

    public String getPhotos() {
        return Photos;
    }

    public void setPhotos(String Photos) {
        this.Photos = Photos;
    }
}
