package com.jalranix.reminder.alarm.calendar.task.notepad.Database;

import com.jalranix.reminder.alarm.calendar.task.notepad.Activity.SplashScreenActivity;
import com.jalranix.reminder.alarm.calendar.task.notepad.ToDoReminderApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImportDatabase {

    /**
     * Copies the stream that SplashScreenActivity opened on the bundled "todo.sql" asset into the
     * app's database folder.
     */
    public static void copyDataBase() throws IOException {
        // The static stream must already be open before this call. It is read to the end and
        // closed here, so each copy needs a fresh stream.
        InputStream input = SplashScreenActivity.databaseInputStream1;
        OutputStream output = new FileOutputStream(
                ToDoReminderApplication.getContext().getDatabasePath(DBAdapter.DATABASE_NAME));
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        input.close();
    }
}
