// Stand-in for the ImageSelector library's ImageConfig and its Builder.
package com.yancy.imageselector;

import java.io.Serializable;

public class ImageConfig implements Serializable {
    final ImageLoader loader;
    /** The picked-from folder, under the external storage directory. */
    final String filePath;

    private ImageConfig(ImageLoader loader, String filePath) {
        this.loader = loader;
        this.filePath = filePath;
    }

    public static class Builder {
        private final ImageLoader loader;
        private String filePath = "";

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        /** The picker always returns one image. */
        public Builder singleSelect() {
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(loader, filePath);
        }
    }
}
