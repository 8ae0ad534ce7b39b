import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

public final class SettingsForm extends Form
{
    /**
     * Static so loadSettings and saveSettings reach the controls of the last built form. They are
     * null until a form is constructed, and the methods then skip them.
     */
    private static ChoiceGroup soundChoice = null;
    private static ChoiceGroup vibrateChoice = null;
    private static Gauge volumeGauge = null;

    public SettingsForm(int fileType)
    {
        super(ScreenNavigator.strings[15]);

        soundChoice = new ChoiceGroup(ScreenNavigator.strings[20],
                                      ChoiceGroup.EXCLUSIVE);
        soundChoice.append(ScreenNavigator.strings[3], null);
        soundChoice.append(ScreenNavigator.strings[4], null);
        append(soundChoice);

        vibrateChoice = new ChoiceGroup(ScreenNavigator.strings[21],
                                        ChoiceGroup.EXCLUSIVE);
        vibrateChoice.append(ScreenNavigator.strings[3], null);
        vibrateChoice.append(ScreenNavigator.strings[4], null);
        append(vibrateChoice);

        ScreenNavigator.setCommands(this, ScreenNavigator.backCommand, ScreenNavigator.selectCommand);
    }

    public static void loadSettings()
    {
        if (volumeGauge != null)
            volumeGauge.setValue(GameMidlet.maxEntries / 20);

        if (soundChoice != null)
        {
            // Choice index 0 means true and 1 means false. saveSettings applies the same mapping
            // in reverse.
            if (GameMidlet.vibrateOn)
                soundChoice.setSelectedIndex(0, true);
            else
                soundChoice.setSelectedIndex(1, true);
        }

        if (vibrateChoice != null)
        {
            if (GameMidlet.flashOn)
                vibrateChoice.setSelectedIndex(0, true);
            else
                vibrateChoice.setSelectedIndex(1, true);
        }
    }


    public static void saveSettings()
    {
        if (volumeGauge != null)
            GameMidlet.maxEntries = volumeGauge.getValue() * 20;

        // soundChoice writes GameMidlet.vibrateOn and vibrateChoice writes GameMidlet.flashOn,
        // matching loadSettings.
        if (soundChoice != null)
        {
            if (soundChoice.getSelectedIndex() == 0)
                GameMidlet.vibrateOn = true;
            else
                GameMidlet.vibrateOn = false;
        }

        if (vibrateChoice != null)
        {
            if (vibrateChoice.getSelectedIndex() == 0)
                GameMidlet.flashOn = true;
            else
                GameMidlet.flashOn = false;
        }
    }
}
