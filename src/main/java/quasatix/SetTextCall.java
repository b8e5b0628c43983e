package quasatix;

/**
 * テキストのセットを行うタイミングを呼び出すインタフェースです。
 */
public interface SetTextCall {
	/** テキストの設定をする機能を実装する抽象メソッドです。 */
  public void setText();
}
