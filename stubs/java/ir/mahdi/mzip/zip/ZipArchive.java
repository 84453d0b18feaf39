package ir.mahdi.mzip.zip;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

/** Replacement of ir.mahdi.mzip's ZipArchive (not served): zip() hands on to net.lingala.zip4j. */
public class ZipArchive {

    /** Zips a file or folder into destinationFilePath, AES-256 encrypted when a password is given. */
    public static void zip(String targetPath, String destinationFilePath, String password) throws IOException {
        ZipParameters parameters = new ZipParameters();
        boolean encrypt = password != null && password.length() > 0;
        if (encrypt) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        }
        ZipFile zipFile = encrypt ? new ZipFile(destinationFilePath, password.toCharArray()) : new ZipFile(destinationFilePath);
        File target = new File(targetPath);
        if (target.isDirectory()) zipFile.addFolder(target, parameters);
        else zipFile.addFile(target, parameters);
        zipFile.close();
    }
}
