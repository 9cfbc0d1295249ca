// Stand-in for the image cropper library's CropImageView (not served here): only its Guidelines
// choice, which CropImage.activity() passes on to the crop screen.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines { ON }
}
