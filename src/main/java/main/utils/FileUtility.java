package main.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import locale.LocaleFactory;

import main.exceptions.FileReadingException;
import main.exceptions.FileWritingException;

/**
 * Some utilities used in reading from and writing to files.
 *
 */
public class FileUtility {

    /**
     * Reads a content of a text file and parses it into a String
     *
     * @param file the file to read from
     * @return String from the content of the file
     * @throws FileReadingException if reading from a file is impossible
     */
    public static String getStringFromFile(File file) throws FileReadingException {
        try {
            String data = new String(Files.readAllBytes(Paths.get(file.toURI())));
            return data;
        } catch (IOException ex) {
            throw new FileReadingException(LocaleFactory.getCaption("exception_title_reading_from_file_error"), LocaleFactory.getCaption("exception_message_reading_from_file_error"));
        }
    }

    /**
     * Writes a String into a text file.
     *
     * @param file the file to write the text into
     * @param data the data to write into the file
     * @throws FileWritingException if writing into a file is impossible
     */
    public static void writeStringToFile(File file, String data) throws FileWritingException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data.getBytes());
        } catch (IOException ex) {
            throw new FileWritingException(LocaleFactory.getCaption("exception_title_writing_to_file_error"), LocaleFactory.getCaption("exception_message_writing_to_file_error"));
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                throw new FileWritingException(LocaleFactory.getCaption("exception_title_writing_to_file_error"), LocaleFactory.getCaption("exception_message_writing_to_file_error"));
            }
        }
    }

    /**
     * Writes a serializable object into a file.
     *
     * @param file the file to write the object into
     * @param o    to object to write
     * @throws FileWritingException if saving an object is impossible
     */
    public static void writeObjectToFile(File file, Object o) throws FileWritingException {
        ObjectOutputStream oos = null;
        try {
            FileOutputStream fout = new FileOutputStream(file);
            oos = new ObjectOutputStream(fout);
            oos.writeObject(o);
            oos.close();
        } catch (IOException ex) {
            throw new FileWritingException(LocaleFactory.getCaption("exception_title_writing_to_file_error"), LocaleFactory.getCaption("exception_message_writing_to_file_error"));
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException ex) {
                throw new FileWritingException(LocaleFactory.getCaption("exception_title_writing_to_file_error"), LocaleFactory.getCaption("exception_message_writing_to_file_error"));
            }
        }
    }

    /**
     * Parses an object from the content of a file.
     *
     * @param file the file to read an object from
     * @return the object in the file
     * @throws FileReadingException if reading an object from the targeted file is impossible
     */
    public static Object getObjectFromFile(File file) throws FileReadingException {
        try (FileInputStream fin = new FileInputStream(file)) {
            ObjectInputStream ois = new ObjectInputStream(fin);
            Object o = ois.readObject();
            ois.close();
            return o;
        } catch (ClassNotFoundException | IOException ex) {
            throw new FileReadingException(LocaleFactory.getCaption("exception_title_reading_from_file_error"), LocaleFactory.getCaption("exception_message_reading_from_file_error"));
        }
    }

    /**
     * Checks if the file exists.
     *
     * @param file the file to check
     * @return true if the file exists false otherwise
     */
    public static boolean checkIfFileExists(File file) {
        if (file.exists() && !file.isDirectory()) {
            return true;
        }
        return false;
    }
}
