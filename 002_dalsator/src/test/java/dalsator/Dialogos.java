package dalsator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Ajuda dos testes: trata os diálogos modais que o DalsaTor abre e procura componentes nas janelas. */
final class Dialogos {

    /** Espera pelo próximo diálogo que abrir, entrega-o à acção no EDT e devolve o seu título. */
    static CompletableFuture<String> quandoAbrir(Consumer<JDialog> acao) {
        CompletableFuture<String> titulo = new CompletableFuture<>();
        Thread vigia = new Thread(() -> {
            while (!titulo.isDone()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog d && d.isShowing() && titulo.complete(d.getTitle())) {
                        SwingUtilities.invokeLater(() -> acao.accept(d));
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        vigia.setDaemon(true);
        vigia.start();
        return titulo;
    }

    static <T> T procurar(Container pai, Class<T> tipo) {
        for (Component c : pai.getComponents()) {
            if (tipo.isInstance(c)) {
                return tipo.cast(c);
            }
            T achado = c instanceof Container filho ? procurar(filho, tipo) : null;
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }
}
