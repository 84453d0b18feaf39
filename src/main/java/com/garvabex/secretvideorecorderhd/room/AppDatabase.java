/*
 * Builds one Room database, video_recorder.db, on first use and exposes its recording DAO.
 * getDatabase() passes the call to the static Companion, which builds the database under a lock
 * and keeps it in the volatile instance field.
 */
package com.garvabex.secretvideorecorderhd.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;

import unnamed.RecordingDao;

// The Room database for this app
public abstract class AppDatabase extends RoomDatabase {
   /**
    * Null until the first getDatabase() call. Being volatile lets the unlocked check see an
    * instance that another thread has published.
    */
   public static volatile AppDatabase instance;
   public static final AppDatabase.Companion Companion = new AppDatabase.Companion();
   public static final AppDatabase.AddDeletedAtMigration deletedAtMigration = new AppDatabase.AddDeletedAtMigration();
   /**
    * Declared after deletedAtMigration, so the array holds the built migration rather than null.
    */
   public static final Migration[] migrations = {deletedAtMigration};

   public static final AppDatabase getInstance() {
      return instance;
   }

   public static final Migration[] getMigrations() {
      return migrations;
   }

   public static final void setInstance(AppDatabase database) {
      instance = database;
   }

   public static AppDatabase getDatabase(Context context) {
      return Companion.getDatabase(context);
   }

   public abstract RecordingDao recordingDao();

   // Schema version 1 -> 2: adds the deleted_at column
   public static final class AddDeletedAtMigration extends Migration {
      public AddDeletedAtMigration() {
         super(1, 2);
      }

      @Override
      public void migrate(SupportSQLiteDatabase db) {
         // The DEFAULT 0 lets SQLite add a NOT NULL column to a table that already has rows, and
         // each existing row gets 0.
         db.execSQL("ALTER TABLE saved_recordings ADD COLUMN deleted_at INTEGER NOT NULL DEFAULT 0");
      }
   }

   public static final class Companion {
      public Companion() {
      }

      public final AppDatabase getDatabase(Context context) {
         AppDatabase existing = AppDatabase.getInstance();
         if (existing == null) {
            AppDatabase instance;
            synchronized (this) {
               // Checking again inside the lock stops two threads that both saw null from building
               // two databases.
               instance = AppDatabase.getInstance();
               if (instance == null) {
                  Context applicationContext = context.getApplicationContext();
                  RoomDatabase.Builder<AppDatabase> roomBuilder = Room.databaseBuilder(applicationContext, AppDatabase.class, "video_recorder.db");
                  Migration[] migrations = AppDatabase.Companion.getMigrations();
                  // A copy of the migrations array goes to the builder, and a downgrade drops and
                  // rebuilds the database.
                  instance = roomBuilder.addMigrations(Arrays.copyOf(migrations, migrations.length)).fallbackToDestructiveMigrationOnDowngrade(true).setJournalMode(RoomDatabase.JournalMode.TRUNCATE).build();
                  AppDatabase.setInstance(instance);
               }
            }
            return instance;
         } else {
            return existing;
         }
      }

      public final Migration[] getMigrations() {
         return AppDatabase.getMigrations();
      }
   }
}
