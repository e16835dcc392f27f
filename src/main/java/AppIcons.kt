/** The app's own Compose icons, as extensions in package icons (icons.CheckIcon, icons.CrossIcon). */
object AppIcons
