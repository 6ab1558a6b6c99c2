<div>${pagebanner}</div><div>${pagelinks}</div><table><thead><tr>${datahead}</tr></thead><tbody>${databody}</tbody></table>
