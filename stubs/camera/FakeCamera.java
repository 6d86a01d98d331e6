/*
 * Stand-in for the Wi-Fi ear camera, a device: serves on a port of this machine an MJPEG stream
 * (multipart/x-mixed-replace, one JPEG a part with its Content-Length) of frames it draws, a
 * moving disc and the frame number, about 10 a second, until stopped.
 * Run: java stubs/camera/FakeCamera.java [port]
 */
package camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public final class FakeCamera {

    public static void main(String[] args) throws IOException {
        ServerSocket serveur = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("camera: http://127.0.0.1:" + serveur.getLocalPort() + "/");
    }

    /** Serves on the port (0: any free one) until the returned socket is closed. */
    public static ServerSocket start(int port) throws IOException {
        ServerSocket serveur = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!serveur.isClosed()) {
                try {
                    Socket client = serveur.accept();
                    new Thread(() -> servir(serveur, client)).start();
                } catch (IOException ignored) {
                    // closed: the loop ends
                }
            }
        }).start();
        return serveur;
    }

    private static void servir(ServerSocket serveur, Socket client) {
        try (client) {
            // whatever the request, the answer is the stream
            OutputStream out = client.getOutputStream();
            out.write("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=image\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            for (int n = 0; !serveur.isClosed(); n++) {
                byte[] jpeg = image(n);
                out.write(("--image\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(jpeg);
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException ignored) {
            // the client left
        }
    }

    private static byte[] image(int n) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x5D4037));
        g.fillRect(0, 0, 320, 240);
        g.setColor(new Color(0xFFCC80));
        g.fillOval(n * 8 % 280, 100, 40, 40);
        g.setColor(Color.WHITE);
        g.drawString("image " + n, 10, 20);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }
}
