/*
 * Edits the "us" and "them" attributes of an answer element through two radio groups laid out on
 * one grid. loadNode stores the node and fills both groups. saveNode writes the selections back,
 * mapping each selected index to the StyleTables.answerValues entry at the same position.
 */
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class AnswerEditor extends AbstractEditPanel
{
	private RadioGroupPanel usAnswer;
	private RadioGroupPanel themAnswer;
	private Node currentNode;

	public AnswerEditor()
	{
		super();

		GridPanel layoutPanel = new GridPanel();

		usAnswer = new RadioGroupPanel(layoutPanel,
										1,
										"Us",
										StyleTables.answerLabels);

		themAnswer = new RadioGroupPanel(layoutPanel,
										2,
										"Them",
										StyleTables.answerLabels);

		addAt(layoutPanel, 1, 1);
	}

	public final void loadNode(Node node)
	{
		if(node == null) return;
		currentNode = node;
		refreshFields(currentNode);
	}

	protected final void refreshFields(Node node)
	{
		// Before selecting, the stored attribute value is turned into display text by a prefixed
		// lookup. An absent attribute reads as an empty string from getAttribute.
		String metaText = BiddingContext.lookupPrefixed("ui_answer_",
				((Element) node).getAttribute("us"));
		usAnswer.selectByText(metaText);

		metaText = BiddingContext.lookupPrefixed("ui_answer_",
				((Element) node).getAttribute("them"));
		themAnswer.selectByText(metaText);
	}

	protected final void saveNode(Node node)
	{
		((Element) node).removeAttribute("us");
		((Element) node).removeAttribute("them");

		// Both attributes were removed above, so a group with no selection (a negative index)
		// leaves its attribute absent instead of keeping the old value.
		int index = usAnswer.getSelectedIndex();
		if(index >= 0)
			((Element) node).setAttribute("us",
					StyleTables.answerValues[index]);
		index = themAnswer.getSelectedIndex();
		if(index >= 0)
			((Element) node).setAttribute("them",
					StyleTables.answerValues[index]);
	}
}
