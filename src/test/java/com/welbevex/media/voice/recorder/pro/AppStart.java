/*
 * Drives the app's activities under Robolectric from the command line. It builds a start intent
 * from the manifest's launcher or from a named class, sets that activity up, then applies each
 * step from the start.args property to whatever is on screen. After every step it idles the main
 * looper and runs started and stopped services through a map of ServiceControllers. Activity
 * starts and finishes are mirrored on two parallel deques of controllers and intents, so results
 * flow back to the activity below. Before each service pass, recordings on storage are registered
 * with the media shadows. At the end it prints the top window's texts and saves a PNG of that view
 * tree.
 */
package com.welbevex.media.voice.recorder.pro;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import unnamed.AudioFileLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the launcher activity that the manifest names (or the activity
 * given in -Dstart.args), under Robolectric with the app's real classes, then runs the optional steps
 * (click:ID, longclick:ID, item:N for a list row, type:ID=TEXT, wait:MS, back), follows the activities the screens start and
 * finish as a back stack, runs the services the screens start, prints the visible texts and writes target/screen.png.
 * Not part of the test suite (its name does not match surefire's patterns); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppStart.DeviceMicrophone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The Robolectric application, whose shadow later hands out the activities and services
        // the screens started.
        Application app = RuntimeEnvironment.getApplication();
        // the device: mounted storage with 2 GiB free; its microphone (DeviceMicrophone) hears a 440 Hz tone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1 << 20 = 1,048,576 total blocks and 1 << 19 = 524,288 free and available
        // blocks for the storage root, so half the volume reads as free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Granting these four up front makes the screens' runtime permission checks report granted
        // from the first frame.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Steps are separated by whitespace, so "ListFileActivity click:btn_back wait:500" gives
        // three arguments; an unset or blank property gives none, and the launcher screen is only
        // set up and captured.
        String raw = System.getProperty("start.args", "").trim();
        String[] args = raw.isEmpty() ? new String[0] : raw.split("\\s+");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int first = 0;
        // A first argument with no colon that is not "back" names an activity: a dotted name is
        // used as the full class name, otherwise the package is prefixed, and first = 1 keeps the
        // loop from treating it as a step.
        if (args.length > 0 && !args[0].contains(":") && !args[0].equals("back")) {
            String name = args[0].contains(".") ? args[0] : app.getPackageName() + "." + args[0];
            intent = new Intent().setClassName(app, name);
            first = 1;
        }
        // Throws if the name is not an Activity subclass, or if there is no launcher intent and no
        // class was given, since getLaunchIntentForPackage then returns null.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Durations of recordings already on storage are registered before the first screen is
        // created, so a screen that reads them during setup finds them.
        registerMedia(Environment.getExternalStorageDirectory());
        // the task's back stack: each entry is an activity with the intent that started it
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        Deque<Intent> intents = new ArrayDeque<>();
        // The two deques are always pushed and popped together, so their tops belong to the same
        // activity; setup() takes the activity through create, start, resume and visible.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        intents.push(intent);
        // Runs services that the first screen started during its setup.
        runServices(app);
        Activity activity = stack.peek().get();
        for (int i = first; i < args.length; i++) {
            String step = args[i];
            System.out.println("> " + step);
            if (step.equals("back")) {
                // The activity handles back itself; if that finishes it, the loop further down
                // pops it.
                activity.onBackPressed();
            } else if (step.startsWith("wait:")) {
                // Each 100 ms slice sleeps in real time, so DeviceMicrophone reads and background
                // threads progress, then advances the main looper clock by the same 100 ms and
                // runs services; wait:250 runs three slices (250, 150, 50), 300 ms in all.
                for (long left = Long.parseLong(step.substring(5)); left > 0; left -= 100) {
                    Thread.sleep(100);
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    runServices(app);
                }
            } else if (step.startsWith("type:")) {
                // A limit of 2 keeps later '=' signs in the text: "type:edt=a=b" sets "a=b", and
                // "type:edt" with no '=' clears the field.
                String[] idText = step.substring(5).split("=", 2);
                // find looks in a showing dialog first, so a dialog's field can be typed into.
                View field = find(activity, idText[0]);
                if (field instanceof TextView) {
                    ((TextView) field).setText(idText.length > 1 ? idText[1] : "");
                } else {
                    System.out.println("  (no visible text field " + idText[0] + ")");
                }
            } else if (step.startsWith("item:")) {
                // A showing dialog's list is preferred over the activity's; findList returns the
                // first visible ListView in depth-first order.
                ListView list = findList(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : activity.getWindow().getDecorView());
                int position = Integer.parseInt(step.substring(5));
                if (list == null) {
                    System.out.println("  (no visible list)");
                } else {
                    // Child indices count from the first visible row, so the adapter position is
                    // shifted; a row off screen gives null, and the list's item click then gets a
                    // null view.
                    View row = list.getChildAt(position - list.getFirstVisiblePosition());
                    // A view in the row with its own click listener, possibly the row itself,
                    // takes the click instead of the list's item listener.
                    View clickable = firstClickable(row);
                    if (clickable != null) {
                        clickable.performClick();
                    } else {
                        list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    }
                }
            } else {
                // Any other step is click:ID or longclick:ID, and the id name is the text after
                // the first colon; a step with no colon is used whole, because indexOf returns -1
                // and substring(0) keeps everything.
                View target = find(activity, step.substring(step.indexOf(':') + 1));
                if (target == null) {
                    System.out.println("  (no visible view " + step + ")");
                } else if (step.startsWith("longclick:")) {
                    target.performLongClick();
                } else {
                    target.performClick();
                }
            }
            // Runs the work the step posted before the started-activity and finishing checks read
            // their results.
            shadowOf(activity.getMainLooper()).idle();
            runServices(app);
            // Takes at most one started activity per step. An intent with no component or another
            // package's component, such as a chooser, is printed but not built.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("  started " + next.getComponent().getShortClassName());
                // The current top is paused before the new activity is set up and stopped only
                // after, which is the order Android uses when one activity covers another.
                ActivityController<? extends Activity> below = stack.peek().pause();
                stack.push(Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
                intents.push(next);
                below.stop();
                shadowOf(activity.getMainLooper()).idle();
                runServices(app);
            } else if (next != null) {
                System.out.println("  started " + next);
            }
            // Any run of finished activities is popped, top first; the root (size 1) is never
            // popped, so a finished root stays and is reported as "(finished)" at the end.
            while (stack.size() > 1 && stack.peek().get().isFinishing()) {
                // a finished activity hands its result to the one below it, which comes back to the front
                ActivityController<? extends Activity> done = stack.pop();
                Intent doneIntent = intents.pop();
                // The finished activity is torn down completely before the one below restarts.
                done.pause().stop().destroy();
                System.out.println("  back to " + stack.peek().get().getLocalClassName());
                // restart, then the result, then resume, so onActivityResult reaches the activity
                // before its onResume.
                stack.peek().restart();
                try {
                    // receiveResult matches doneIntent against the requests the lower activity
                    // made for a result and throws when none matches, which the catch treats as a
                    // plain start.
                    shadowOf(stack.peek().get()).receiveResult(doneIntent, shadowOf(done.get()).getResultCode(),
                            shadowOf(done.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code
                }
                stack.peek().resume();
                shadowOf(activity.getMainLooper()).idle();
                runServices(app);
            }
            // activity is refreshed only here, at the end of a step; the idle calls above use its
            // main looper, which is the same looper for every activity.
            activity = stack.peek().get();
        }
        // The capture covers the activity's window, or a showing dialog's window instead.
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top of " + activity.getLocalClassName());
            root = dialog.getWindow().getDecorView();
        }
        System.out.println("== " + activity.getLocalClassName() + (activity.isFinishing() ? " (finished)" : "") + " visible texts:");
        printTexts(root);
        // Clamped to at least 1 because createBitmap rejects a zero width or height, which a root
        // that has not been laid out reports.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // start.out overrides the path, and a relative path resolves against the working
        // directory; mkdirs creates the parent folder when it is missing.
        File out = new File(System.getProperty("start.out", "target/screen.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot " + out);
    }

    /**
     * The device's microphone: its minimum buffer is a whole number of frames, as a phone's is, and its
     * reads deliver a 440 Hz tone in real time at the recording's own rate, one sample per channel a frame.
     */
    @Implements(AudioRecord.class)
    public static class DeviceMicrophone {
        /**
         * The AudioRecord this shadow is attached to; reads take the channel count and sample rate
         * it was built with.
         */
        @RealObject
        private AudioRecord record;
        /**
         * Frames delivered so far by this recording, so the sine wave keeps its phase from one
         * read to the next.
         */
        private long frame;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            // sampleRate / 4 frames of 2 bytes per channel, floored before multiplying, so the
            // size is always a whole number of frames; 44100 Hz mono gives 11025 * 2 * 1 = 22050
            // bytes, a quarter second.
            return sampleRate / 4 * 2 * channelCount;
        }

        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            // Starting always reports success, so recording begins without any hardware.
            return AudioRecord.SUCCESS;
        }

        @Implementation
        protected int native_read_in_short_array(short[] buffer, int offset, int size, boolean blocking) {
            int channels = record.getChannelCount(), rate = record.getSampleRate();
            // size counts shorts, and one read returns at most rate / 20 frames (50 ms): at 44100
            // Hz mono, a 22050-short request yields min(22050, 2205) = 2205 frames, and any shorts
            // beyond that are left unwritten.
            int frames = Math.min(size / channels, rate / 20);
            try {
                // Sleeps for as long as the frames last, 2205 * 1000 / 44100 = 50 ms, which is why
                // wait: steps sleep in real time.
                Thread.sleep(frames * 1000L / rate);
            } catch (InterruptedException e) {
                // An interrupted read returns no samples and leaves frame unchanged.
                return 0;
            }
            for (int i = 0; i < frames * channels; i++) {
                // i / channels is the frame within this read, so every channel of a frame gets the
                // same sample; the amplitude is 8000 of a 32767 peak.
                buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (frame + i / channels) / rate));
            }
            frame += frames;
            // The count is in shorts written, not frames.
            return frames * channels;
        }
    }

    /** The device's media decoder: tells MediaPlayer and MediaMetadataRetriever each recording's length. */
    private static void registerMedia(File folder) {
        // listFiles returns null for a missing or unreadable folder; an empty array is used in
        // that case.
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String path = file.getAbsolutePath();
            if (file.isDirectory()) {
                // Recurses, so recordings in subfolders are registered too.
                registerMedia(file);
            } else if (path.endsWith(".mp3") || path.endsWith(".wav")) {
                // A file the loader cannot parse throws and is skipped; the next pass tries it
                // again.
                try {
                    AudioFileLoader audio = AudioFileLoader.load(path, null);
                    // Length in ms = frames * samples per frame * 1000 / rate, computed in long
                    // because of the cast; 100 frames of 1152 samples at 44100 Hz gives
                    // 115,200,000 / 44100 = 2612 ms.
                    long ms = (long) audio.getNumFrames() * audio.getSamplesPerFrame() * 1000 / audio.getSampleRate();
                    // The second MediaInfo argument is the preparation delay, so preparing
                    // finishes at once.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
                    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
                } catch (Exception e) {
                    // not a whole recording yet
                }
            }
        }
    }

    /** Runs the services that the screen started or stopped, as the host would. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * Controllers are keyed by class name, so each service class has at most one live instance, as
     * on a device.
     */
    private void runServices(Application app) throws Exception {
        registerMedia(Environment.getExternalStorageDirectory());
        // a screen that restarts a service stops it first: stops are handled before starts
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            // A stop for a service that was never built here is ignored.
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            // A service that called stopSelf is destroyed, and a new instance is created for this
            // start.
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            if (service == null) {
                // create() runs onCreate once; later starts of the same class reuse the instance.
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            // withIntent replaces the controller's intent so onStartCommand sees this start's
            // extras; flags and startId are both 0.
            service.withIntent(intent).startCommand(0, 0);
            System.out.println("  service " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
        }
    }

    /**
     * The id name is resolved in the app's package first.
     */
    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        // getIdentifier returns 0 when the name is unknown, and only then is the framework package
        // tried.
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android"); // e.g. an AlertDialog's button1
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's view wins when both windows have the id; otherwise the activity's view is
        // returned, which may be null.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        return activity.findViewById(id);
    }

    /**
     * Depth-first: the view itself first, then its children in order; null when the view is null
     * or nothing in its subtree has a click listener.
     */
    private static View firstClickable(View view) {
        if (view == null || view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A view that is not VISIBLE hides its whole subtree, so a hidden list is never chosen.
     */
    private static ListView findList(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first over visible views only, so texts under a hidden parent are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // getId() > 0 skips views without an id, which print as "[]"; buttons and edit
                // fields are TextViews, so they are printed too.
                String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
                System.out.println("  [" + name + "] " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
