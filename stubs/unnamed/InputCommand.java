// Stands in for Compose's text input commands; the order fixes each ordinal.
package unnamed;

public enum InputCommand {
    StartInput,
    StopInput,
    ShowKeyboard,
    HideKeyboard
}
