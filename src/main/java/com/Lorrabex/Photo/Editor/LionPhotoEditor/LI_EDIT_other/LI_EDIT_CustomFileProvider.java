/*
 * Subclass of FileProvider that adds nothing and inherits all its behaviour.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_other;

import androidx.core.content.FileProvider;

public class LI_EDIT_CustomFileProvider extends FileProvider
{
}
