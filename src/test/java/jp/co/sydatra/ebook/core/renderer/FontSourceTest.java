package jp.co.sydatra.ebook.core.renderer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.common.config.HBFont;

@RunWith(RobolectricTestRunner.class)
public class FontSourceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] read(SeekableChannel channel, long position, int length) throws Exception {
		ByteBuffer dst = ByteBuffer.allocate(length);
		channel.setPosition(position);
		while (dst.hasRemaining() && channel.read(dst) > 0) {
		}
		return dst.array();
	}

	@Test
	public void encryptedFontFileIsReadThroughTheDecryptingChannel() throws Exception {
		byte[] plain = new byte[3000];
		new Random(3).nextBytes(plain);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(FontDefaults.getAesKey(), "AES"), new IvParameterSpec(FontDefaults.getAesIv()));
		File file = tmp.newFile("font.enc");
		Files.write(file.toPath(), cipher.doFinal(plain));

		HBFont font = new HBFont();
		font.setPath(file.getPath());
		font.setFamilyName("Encrypted");
		font.setEncrypted(true);
		FontSource source = FontDefaults.createFontSource(font);
		assertEquals("Encrypted", source.getFamilyName());
		SeekableChannel channel = source.open();
		assertArrayEquals(Arrays.copyOfRange(plain, 1234, 1734), read(channel, 1234, 500));
		assertArrayEquals(Arrays.copyOfRange(plain, 0, 40), read(channel, 0, 40));
		assertEquals(40, channel.getPosition());
		channel.close();
	}

	@Test
	public void plainFontFileAndGaijiResource() throws Exception {
		File file = tmp.newFile("font.ttf");
		byte[] plain = "plain font bytes".getBytes("US-ASCII");
		Files.write(file.toPath(), plain);
		HBFont font = new HBFont();
		font.setPath(file.getPath());
		SeekableChannel channel = FontDefaults.createFontSource(font).open();
		assertEquals(plain.length, channel.getLength());
		assertArrayEquals(Arrays.copyOfRange(plain, 6, 10), read(channel, 6, 4));

		CoreUtils.setAppContext(RuntimeEnvironment.getApplication());
		FontSource gaiji = FontDefaults.createGaijiSource();
		assertEquals("ICGaiji", gaiji.getFamilyName());
		SeekableChannel raw = gaiji.open();
		assertArrayEquals(new byte[] { 0, 1, 0, 0 }, read(raw, 0, 4));
	}
}
